// Stand-in for the about-box library's AboutBuilder (not served by any registry): it writes the
// title, version, author and year it is given into the TextView named by setAboutTextId.
package lib.about.box;

import android.app.Activity;
import android.widget.TextView;

public class AboutBuilder {
    private final Activity activity;
    private String title = "";
    private String author = "";
    private int year;
    private String version = "";
    private int aboutTextId;

    public AboutBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(int titleId) {
        title = activity.getString(titleId);
        write();
    }

    public void setAuthor(String author) {
        this.author = author;
        write();
    }

    public void setYear(int year) {
        this.year = year;
        write();
    }

    public void setVersion(boolean showCode, int versionCode, String versionName) {
        version = showCode ? versionName + " (" + versionCode + ")" : versionName;
        write();
    }

    public void setAboutTextId(int aboutTextId) {
        this.aboutTextId = aboutTextId;
        write();
    }

    private void write() {
        TextView text = aboutTextId == 0 ? null : (TextView) activity.findViewById(aboutTextId);
        if (text != null) {
            text.setText(title + "\nVersión " + version + "\n© " + year + " " + author);
        }
    }
}
