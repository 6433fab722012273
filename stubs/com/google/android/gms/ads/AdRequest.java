// Stand-in for the ad service's AdRequest (the ads SDK is not served by any registry): the
// targeting a request carries.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

/**
 * Builder copies targeting into the request; here addTestDevice keeps only the last device, unlike
 * the ads SDK, where each call adds another.
 */
public class AdRequest {
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    final String testDevice;
    final Location location;
    final int gender;
    final Date birthday;

    AdRequest(Builder builder) {
        testDevice = builder.testDevice;
        location = builder.location;
        gender = builder.gender;
        birthday = builder.birthday;
    }

    @Override
    public String toString() {
        return "AdRequest gender=" + gender + " birthday=" + birthday + " location=" + location;
    }

    public static class Builder {
        private String testDevice;
        private Location location;
        private int gender;
        private Date birthday;

        public Builder addTestDevice(String device) {
            testDevice = device;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
