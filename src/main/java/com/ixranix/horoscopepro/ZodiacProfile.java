/*
 * Derives a set of astrological labels, all lowercase Spanish strings, from one birth date. The
 * constructor does all the work in a single pass. A cascade of date comparisons picks the western
 * sign, its element and a decan pair. A table of lunar-year ranges, with a 12-year arithmetic
 * fallback, picks the Chinese animal and element. A table of day-month ranges picks the Mayan
 * sign. The getters only return what the constructor stored, so a profile is computed once per
 * birthday and then read.
 */
package com.ixranix.horoscopepro;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import com.ixranix.utils.VersionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds the results for one birth date; no setter exists, so every value is fixed once the
 * constructor returns, and each new birthday needs a new instance.
 */
public class ZodiacProfile {

    /**
     * Sign and decan co-ruler joined by an underscore, such as leo_aries; the first decan of each
     * sign repeats the sign, as in leo_leo.
     */
    private String signPair;
    /**
     * Western sign name in Spanish without accents, such as geminis or cancer.
     */
    private String sign;
    /**
     * Element of the western sign; the cascade only ever assigns fuego, tierra, aire or agua.
     */
    private String element;
    /**
     * Chinese animal, taken from the table row that contains the birthday or, outside the table,
     * from the year arithmetic.
     */
    private String chineseAnimal;
    /**
     * Element paired with chineseAnimal, set from the same table row or the same fallback branch.
     */
    private String chineseElement;
    /**
     * Mayan sign from the day-month table, so it does not depend on the birth year.
     */
    private String mayanSign;

    /**
     * Assigns every field from the one birthday; a null birthday fails with a NullPointerException
     * at the first get call, before any field is set.
     */
    public ZodiacProfile(GregorianCalendar birthday) {
        //  Cuando sólo se tiene la fecha de nacimiento sin la hora, que a las 0.0 se considere ya en el signo
        if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.DECEMBER, 21))) {
            // The branches run from late December backwards, each comparing against midnight of a
            // day in the birthday's own year, so the first boundary the birthday is strictly after
            // wins. For a birthday in the default time zone, 21 Dec at 00:00 is not after 21 Dec
            // 00:00 and falls to sagitario. 22 Dec at 00:00, or 21 Dec at any later hour, is
            // capricornio.
            sign = "capricornio";
            element = "tierra";
            // Each sign spans three bands of about ten days; the first band pairs the sign with
            // itself, and the later two pair it with another sign of the same element.
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.DECEMBER, 12))) {
            sign = "sagitario";
            element = "fuego";
            signPair = sign + "_leo";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.DECEMBER, 2))) {
            sign = "sagitario";
            element = "fuego";
            signPair = sign + "_aries";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.NOVEMBER, 22))) {
            sign = "sagitario";
            element = "fuego";
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.NOVEMBER, 12))) {
            sign = "escorpio";
            element = "agua";
            signPair = sign + "_cancer";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.NOVEMBER, 2))) {
            sign = "escorpio";
            element = "agua";
            signPair = sign + "_piscis";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.OCTOBER, 22))) {
            sign = "escorpio";
            element = "agua";
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.OCTOBER, 13))) {
            sign = "libra";
            element = "aire";
            signPair = sign + "_geminis";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.OCTOBER, 3))) {
            sign = "libra";
            element = "aire";
            signPair = sign + "_acuario";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.SEPTEMBER, 22))) {
            sign = "libra";
            element = "aire";
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.SEPTEMBER, 13))) {
            sign = "virgo";
            element = "tierra";
            signPair = sign + "_tauro";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.SEPTEMBER, 3))) {
            sign = "virgo";
            element = "tierra";
            signPair = sign + "_capricornio";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.AUGUST, 22))) {
            sign = "virgo";
            element = "tierra";
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.AUGUST, 12))) {
            // Worked case: 15 Aug fails every test down to 22 Aug, then is after 12 Aug 00:00, so
            // it gets leo, fuego and leo_aries.
            sign = "leo";
            element = "fuego";
            signPair = sign + "_aries";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.AUGUST, 1))) {
            sign = "leo";
            element = "fuego";
            signPair = sign + "_sagitario";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.JULY, 22))) {
            sign = "leo";
            element = "fuego";
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.JULY, 12))) {
            sign = "cancer";
            element = "agua";
            signPair = sign + "_piscis";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.JULY, 1))) {
            sign = "cancer";
            element = "agua";
            signPair = sign + "_escorpio";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.JUNE, 21))) {
            sign = "cancer";
            element = "agua";
            // Boundary days differ from sign to sign: cancer starts after 21 Jun 00:00 while leo
            // starts after 22 Jul, so the day a sign begins comes from its own test, not from a
            // fixed day of the month.
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.JUNE, 10))) {
            sign = "geminis";
            element = "aire";
            signPair = sign + "_acuario";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.MAY, 31))) {
            sign = "geminis";
            element = "aire";
            signPair = sign + "_libra";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.MAY, 21))) {
            sign = "geminis";
            element = "aire";
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.MAY, 10))) {
            sign = "tauro";
            element = "tierra";
            signPair = sign + "_capricornio";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.APRIL, 30))) {
            sign = "tauro";
            element = "tierra";
            signPair = sign + "_virgo";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.APRIL, 20))) {
            sign = "tauro";
            element = "tierra";
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.APRIL, 9))) {
            sign = "aries";
            element = "fuego";
            signPair = sign + "_sagitario";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.MARCH, 30))) {
            sign = "aries";
            element = "fuego";
            signPair = sign + "_leo";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.MARCH, 20))) {
            sign = "aries";
            element = "fuego";
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.MARCH, 10))) {
            sign = "piscis";
            element = "agua";
            signPair = sign + "_escorpio";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.MARCH, 1))) {
            sign = "piscis";
            element = "agua";
            signPair = sign + "_cancer";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.FEBRUARY, 19))) {
            sign = "piscis";
            element = "agua";
            // In a leap year, 29 Feb is after 19 Feb but not after 1 Mar, so it lands here as
            // piscis_piscis.
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.FEBRUARY, 8))) {
            sign = "acuario";
            element = "aire";
            signPair = sign + "_libra";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.JANUARY, 29))) {
            sign = "acuario";
            element = "aire";
            signPair = sign + "_geminis";
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.JANUARY, 20))) {
            sign = "acuario";
            element = "aire";
            signPair = sign + "_" + sign;
        } else if (birthday.after(new GregorianCalendar(birthday.get(Calendar.YEAR), Calendar.JANUARY, 10))) {
            sign = "capricornio";
            element = "tierra";
            signPair = sign + "_virgo";
        } else {
            // Reached for any instant up to 10 Jan 00:00, because the December tests use the same
            // year and early January is after none of them. Capricornio therefore spans both ends
            // of the year: 22–31 Dec is capricornio_capricornio and the start of January is
            // capricornio_tauro.
            sign = "capricornio";
            element = "tierra";
            signPair = sign + "_tauro";
        }

        // After the search it holds either the row that matched or, when none did, the last row
        // read.
        DateRange dateRange;
        // Rows are dd/MM/yyyy start and end dates of one lunar year, in order from 1900 to the
        // year that begins in 2019, with the animal as sign and the element as description. The
        // list has 120 rows: the animals repeat every 12 rows and each element covers two
        // consecutive rows. The list is local, so it is rebuilt on every construction.
        List<DateRange> chineseAnimalsList = new ArrayList<>();

        //  Zodiaco Chino

        chineseAnimalsList.add(new DateRange("31/01/1900", "18/02/1901", "rata", "metal"));
        chineseAnimalsList.add(new DateRange("19/02/1901", "07/02/1902", "buey", "metal"));
        chineseAnimalsList.add(new DateRange("08/02/1902", "28/01/1903", "tigre", "agua"));
        chineseAnimalsList.add(new DateRange("29/01/1903", "15/02/1904", "conejo", "agua"));
        chineseAnimalsList.add(new DateRange("16/02/1904", "03/02/1905", "dragon", "madera"));
        chineseAnimalsList.add(new DateRange("04/02/1905", "24/01/1906", "serpiente", "madera"));
        chineseAnimalsList.add(new DateRange("25/01/1906", "12/02/1907", "caballo", "fuego"));
        chineseAnimalsList.add(new DateRange("13/02/1907", "01/02/1908", "carnero", "fuego"));
        chineseAnimalsList.add(new DateRange("02/02/1908", "21/01/1909", "mono", "tierra"));
        chineseAnimalsList.add(new DateRange("22/01/1909", "09/02/1910", "gallo", "tierra"));
        chineseAnimalsList.add(new DateRange("10/02/1910", "29/01/1911", "perro", "metal"));
        chineseAnimalsList.add(new DateRange("30/01/1911", "17/02/1912", "cerdo", "metal"));
        chineseAnimalsList.add(new DateRange("18/02/1912", "05/02/1913", "rata", "agua"));
        chineseAnimalsList.add(new DateRange("06/02/1913", "25/01/1914", "buey", "agua"));
        chineseAnimalsList.add(new DateRange("26/01/1914", "13/02/1915", "tigre", "madera"));
        chineseAnimalsList.add(new DateRange("14/02/1915", "02/02/1916", "conejo", "madera"));
        chineseAnimalsList.add(new DateRange("03/02/1916", "22/01/1917", "dragon", "fuego"));
        chineseAnimalsList.add(new DateRange("23/01/1917", "10/02/1918", "serpiente", "fuego"));
        chineseAnimalsList.add(new DateRange("11/02/1918", "31/01/1919", "caballo", "tierra"));
        chineseAnimalsList.add(new DateRange("01/02/1919", "19/02/1920", "carnero", "tierra"));
        chineseAnimalsList.add(new DateRange("20/02/1920", "07/02/1921", "mono", "metal"));
        chineseAnimalsList.add(new DateRange("08/02/1921", "27/01/1922", "gallo", "metal"));
        chineseAnimalsList.add(new DateRange("28/01/1922", "15/02/1923", "perro", "agua"));
        chineseAnimalsList.add(new DateRange("16/02/1923", "04/02/1924", "cerdo", "agua"));
        chineseAnimalsList.add(new DateRange("05/02/1924", "24/01/1925", "rata", "madera"));
        chineseAnimalsList.add(new DateRange("25/01/1925", "12/02/1926", "buey", "madera"));
        chineseAnimalsList.add(new DateRange("13/02/1926", "01/02/1927", "tigre", "fuego"));
        chineseAnimalsList.add(new DateRange("02/02/1927", "22/01/1928", "conejo", "fuego"));
        chineseAnimalsList.add(new DateRange("23/01/1928", "09/02/1929", "dragon", "tierra"));
        chineseAnimalsList.add(new DateRange("10/02/1929", "29/01/1930", "serpiente", "tierra"));
        chineseAnimalsList.add(new DateRange("30/01/1930", "16/02/1931", "caballo", "metal"));
        chineseAnimalsList.add(new DateRange("17/02/1931", "05/02/1932", "carnero", "metal"));
        chineseAnimalsList.add(new DateRange("06/02/1932", "25/01/1933", "mono", "agua"));
        chineseAnimalsList.add(new DateRange("26/01/1933", "13/02/1934", "gallo", "agua"));
        chineseAnimalsList.add(new DateRange("14/02/1934", "03/02/1935", "perro", "madera"));
        chineseAnimalsList.add(new DateRange("04/02/1935", "23/01/1936", "cerdo", "madera"));
        chineseAnimalsList.add(new DateRange("24/01/1936", "10/02/1937", "rata", "fuego"));
        chineseAnimalsList.add(new DateRange("11/02/1937", "30/01/1938", "buey", "fuego"));
        chineseAnimalsList.add(new DateRange("31/01/1938", "18/02/1939", "tigre", "tierra"));
        chineseAnimalsList.add(new DateRange("19/02/1939", "07/02/1940", "conejo", "tierra"));
        chineseAnimalsList.add(new DateRange("08/02/1940", "26/01/1941", "dragon", "metal"));
        chineseAnimalsList.add(new DateRange("27/01/1941", "14/02/1942", "serpiente", "metal"));
        chineseAnimalsList.add(new DateRange("15/02/1942", "04/02/1943", "caballo", "agua"));
        chineseAnimalsList.add(new DateRange("05/02/1943", "24/01/1944", "carnero", "agua"));
        chineseAnimalsList.add(new DateRange("25/01/1944", "12/02/1945", "mono", "madera"));
        chineseAnimalsList.add(new DateRange("13/02/1945", "01/02/1946", "gallo", "madera"));
        chineseAnimalsList.add(new DateRange("02/02/1946", "21/01/1947", "perro", "fuego"));
        chineseAnimalsList.add(new DateRange("22/01/1947", "09/02/1948", "cerdo", "fuego"));
        chineseAnimalsList.add(new DateRange("10/02/1948", "28/01/1949", "rata", "tierra"));
        chineseAnimalsList.add(new DateRange("29/01/1949", "16/02/1950", "buey", "tierra"));
        chineseAnimalsList.add(new DateRange("17/02/1950", "05/02/1951", "tigre", "metal"));
        chineseAnimalsList.add(new DateRange("06/02/1951", "26/01/1952", "conejo", "metal"));
        chineseAnimalsList.add(new DateRange("27/01/1952", "13/02/1953", "dragon", "agua"));
        chineseAnimalsList.add(new DateRange("14/02/1953", "02/02/1954", "serpiente", "agua"));
        chineseAnimalsList.add(new DateRange("03/02/1954", "23/01/1955", "caballo", "madera"));
        chineseAnimalsList.add(new DateRange("24/01/1955", "11/02/1956", "carnero", "madera"));
        chineseAnimalsList.add(new DateRange("12/02/1956", "30/01/1957", "mono", "fuego"));
        chineseAnimalsList.add(new DateRange("31/01/1957", "17/02/1958", "gallo", "fuego"));
        chineseAnimalsList.add(new DateRange("18/02/1958", "07/02/1959", "perro", "tierra"));
        chineseAnimalsList.add(new DateRange("08/02/1959", "27/01/1960", "cerdo", "tierra"));
        chineseAnimalsList.add(new DateRange("28/01/1960", "14/02/1961", "rata", "metal"));
        chineseAnimalsList.add(new DateRange("15/02/1961", "04/02/1962", "buey", "metal"));
        chineseAnimalsList.add(new DateRange("05/02/1962", "24/01/1963", "tigre", "agua"));
        chineseAnimalsList.add(new DateRange("25/01/1963", "12/02/1964", "conejo", "agua"));
        chineseAnimalsList.add(new DateRange("13/02/1964", "01/02/1965", "dragon", "madera"));
        chineseAnimalsList.add(new DateRange("02/02/1965", "20/01/1966", "serpiente", "madera"));
        chineseAnimalsList.add(new DateRange("21/01/1966", "08/02/1967", "caballo", "fuego"));
        chineseAnimalsList.add(new DateRange("09/02/1967", "29/01/1968", "carnero", "fuego"));
        chineseAnimalsList.add(new DateRange("30/01/1968", "16/02/1969", "mono", "tierra"));
        chineseAnimalsList.add(new DateRange("17/02/1969", "05/02/1970", "gallo", "tierra"));
        chineseAnimalsList.add(new DateRange("06/02/1970", "26/01/1971", "perro", "metal"));
        chineseAnimalsList.add(new DateRange("27/01/1971", "14/02/1972", "cerdo", "metal"));
        chineseAnimalsList.add(new DateRange("15/02/1972", "02/02/1973", "rata", "agua"));
        chineseAnimalsList.add(new DateRange("03/02/1973", "22/01/1974", "buey", "agua"));
        chineseAnimalsList.add(new DateRange("23/01/1974", "10/02/1975", "tigre", "madera"));
        chineseAnimalsList.add(new DateRange("11/02/1975", "30/01/1976", "conejo", "madera"));
        chineseAnimalsList.add(new DateRange("31/01/1976", "17/02/1977", "dragon", "fuego"));
        chineseAnimalsList.add(new DateRange("18/02/1977", "06/02/1978", "serpiente", "fuego"));
        chineseAnimalsList.add(new DateRange("07/02/1978", "27/01/1979", "caballo", "tierra"));
        chineseAnimalsList.add(new DateRange("28/01/1979", "15/02/1980", "carnero", "tierra"));
        chineseAnimalsList.add(new DateRange("16/02/1980", "04/02/1981", "mono", "metal"));
        chineseAnimalsList.add(new DateRange("05/02/1981", "24/01/1982", "gallo", "metal"));
        chineseAnimalsList.add(new DateRange("25/01/1982", "12/02/1983", "perro", "agua"));
        chineseAnimalsList.add(new DateRange("13/02/1983", "01/02/1984", "cerdo", "agua"));
        chineseAnimalsList.add(new DateRange("02/02/1984", "19/02/1985", "rata", "madera"));
        chineseAnimalsList.add(new DateRange("20/02/1985", "08/02/1986", "buey", "madera"));
        chineseAnimalsList.add(new DateRange("09/02/1986", "28/01/1987", "tigre", "fuego"));
        chineseAnimalsList.add(new DateRange("29/01/1987", "16/02/1988", "conejo", "fuego"));
        chineseAnimalsList.add(new DateRange("17/02/1988", "05/02/1989", "dragon", "tierra"));
        chineseAnimalsList.add(new DateRange("06/02/1989", "26/01/1990", "serpiente", "tierra"));
        chineseAnimalsList.add(new DateRange("27/01/1990", "14/02/1991", "caballo", "metal"));
        chineseAnimalsList.add(new DateRange("15/02/1991", "03/02/1992", "carnero", "metal"));
        chineseAnimalsList.add(new DateRange("04/02/1992", "22/01/1993", "mono", "agua"));
        chineseAnimalsList.add(new DateRange("23/01/1993", "09/02/1994", "gallo", "agua"));
        chineseAnimalsList.add(new DateRange("10/02/1994", "30/01/1995", "perro", "madera"));
        chineseAnimalsList.add(new DateRange("31/01/1995", "18/02/1996", "cerdo", "madera"));
        chineseAnimalsList.add(new DateRange("19/02/1996", "06/02/1997", "rata", "fuego"));
        chineseAnimalsList.add(new DateRange("07/02/1997", "27/01/1998", "buey", "fuego"));
        chineseAnimalsList.add(new DateRange("28/01/1998", "15/02/1999", "tigre", "tierra"));
        chineseAnimalsList.add(new DateRange("16/02/1999", "04/02/2000", "conejo", "tierra"));
        chineseAnimalsList.add(new DateRange("05/02/2000", "23/01/2001", "dragon", "metal"));
        chineseAnimalsList.add(new DateRange("24/01/2001", "11/02/2002", "serpiente", "metal"));
        chineseAnimalsList.add(new DateRange("12/02/2002", "31/01/2003", "caballo", "agua"));
        chineseAnimalsList.add(new DateRange("01/02/2003", "21/01/2004", "carnero", "agua"));
        chineseAnimalsList.add(new DateRange("22/01/2004", "08/02/2005", "mono", "madera"));
        chineseAnimalsList.add(new DateRange("08/02/2005", "28/01/2006", "gallo", "madera"));
        chineseAnimalsList.add(new DateRange("29/01/2006", "17/02/2007", "perro", "fuego"));
        chineseAnimalsList.add(new DateRange("18/02/2007", "06/02/2008", "cerdo", "fuego"));
        chineseAnimalsList.add(new DateRange("07/02/2008", "25/01/2009", "rata", "tierra"));
        chineseAnimalsList.add(new DateRange("26/01/2009", "13/02/2010", "buey", "tierra"));
        chineseAnimalsList.add(new DateRange("14/02/2010", "02/02/2011", "tigre", "metal"));
        chineseAnimalsList.add(new DateRange("03/02/2011", "22/01/2012", "conejo", "metal"));
        chineseAnimalsList.add(new DateRange("23/01/2012", "09/02/2013", "dragon", "agua"));
        chineseAnimalsList.add(new DateRange("10/02/2013", "30/01/2014", "serpiente", "agua"));
        chineseAnimalsList.add(new DateRange("31/01/2014", "18/02/2015", "caballo", "madera"));
        chineseAnimalsList.add(new DateRange("19/02/2015", "07/02/2016", "carnero", "madera"));
        chineseAnimalsList.add(new DateRange("08/02/2016", "27/01/2017", "mono", "fuego"));
        chineseAnimalsList.add(new DateRange("28/01/2017", "15/02/2018", "gallo", "fuego"));
        chineseAnimalsList.add(new DateRange("16/02/2018", "04/02/2019", "perro", "tierra"));
        chineseAnimalsList.add(new DateRange("05/02/2019", "24/01/2020", "cerdo", "tierra"));

        //  Buscamos el signo chino para la fecha de nacimiento pasada en la lista anterior

        int index = 0;

        // The do-while fetches before testing, so the first row is always checked. It stops at the
        // first row whose isInRange accepts the birthday instant, or after reading the last row.
        do {
            dateRange = chineseAnimalsList.get(index++);
        } while (!dateRange.isInRange(birthday.getTime()) && index < chineseAnimalsList.size());

        // The test is repeated because leaving the loop does not show which condition ended it.
        // Without this check, a birthday before the first row or after the last one would take the
        // last row, cerdo and tierra, instead of reaching the arithmetic fallback.
        if (dateRange.isInRange(birthday.getTime())) {
            // The row's sign field holds the animal and its description field the element.
            chineseAnimal = dateRange.sign;
            chineseElement = dateRange.description;

        } else {

            //  Si sales de la lista es porque traspasas las fechas establecidas. Calculamos el siguiente al último año establecido en la lista

            // The year is the one in which the birthday's lunar year began: 11-2-2021 still lies in
            // the year that began on 25-1-2020. Android 7 brought the Chinese calendar; before it,
            // the calendar year is taken.
            int year = VersionUtils.isSdkAtLeast(Build.VERSION_CODES.N)
                    ? new ChineseCalendar(birthday.getTime()).get(ChineseCalendar.EXTENDED_YEAR) - 2637
                    : birthday.get(Calendar.YEAR);

            // In this branch the
            // animal and element repeat every 12 years. For 2020, (2020 + 8) = 2028 and 2028 % 12
            // = 0, which gives rata. For 2021, 2021 + 7 = 2028, which gives buey, and so on down
            // the branches. The elements are fixed per animal here, so they follow only a 12-year
            // cycle.
            if ((year + 8) % 12 == 0) {
                // Only a year whose remainder mod 12 is 4 lands here. The following branches take
                // remainders 5, 6, 7, 8, 9, 10, 11, 0, 1 and 2 in turn, and the final else takes
                // 3. For example, 2024 leaves 8 and reaches the dragon branch.
                chineseAnimal = "rata";
                chineseElement = "metal";
            } else if ((year + 7) % 12 == 0) {
                // The year source matters near the lunar new year: on a device below Android 7, 15
                // Jan 2021 uses the calendar year 2021 and lands here as buey, while later
                // versions count it in the year begun in 2020, giving rata.
                chineseAnimal = "buey";
                chineseElement = "metal";
            } else if ((year + 6) % 12 == 0) {
                chineseAnimal = "tigre";
                chineseElement = "agua";
            } else if ((year + 5) % 12 == 0) {
                chineseAnimal = "conejo";
                chineseElement = "agua";
            } else if ((year + 4) % 12 == 0) {
                chineseAnimal = "dragon";
                chineseElement = "madera";
            } else if ((year + 3) % 12 == 0) {
                chineseAnimal = "serpiente";
                chineseElement = "madera";
            } else if ((year + 2) % 12 == 0) {
                chineseAnimal = "caballo";
                chineseElement = "fuego";
            } else if ((year + 1) % 12 == 0) {
                chineseAnimal = "carnero";
                chineseElement = "fuego";
            } else if (year % 12 == 0) {
                chineseAnimal = "mono";
                chineseElement = "tierra";
            } else if ((year - 1) % 12 == 0) {
                chineseAnimal = "gallo";
                chineseElement = "tierra";
            } else if ((year - 2) % 12 == 0) {
                chineseAnimal = "perro";
                chineseElement = "metal";
            } else {
                // Only remainder 3 reaches here, for example 1899 or 2031. Since the twelve
                // branches cover every remainder, this path always assigns both the animal and the
                // element.
                chineseAnimal = "cerdo";
                chineseElement = "metal";
            }
        }

        //  ZODIACO MAYA

        DateStringRange dateStringRange;
        // Rows are dd/MM start and end dates with no year, so a match depends only on day and
        // month. Lagarto takes two rows because its span crosses the new year.
        List<DateStringRange> mayanAnimalsList = new ArrayList<>();

        mayanAnimalsList.add(new DateStringRange("13/12", "31/12", "lagarto"));
        mayanAnimalsList.add(new DateStringRange("01/01", "09/01", "lagarto"));
        mayanAnimalsList.add(new DateStringRange("10/01", "06/02", "gorila"));
        mayanAnimalsList.add(new DateStringRange("07/02", "06/03", "halcon"));
        mayanAnimalsList.add(new DateStringRange("07/03", "03/04", "jaguar"));
        mayanAnimalsList.add(new DateStringRange("04/04", "01/05", "zorro"));
        mayanAnimalsList.add(new DateStringRange("02/05", "29/05", "serpientemaya"));
        mayanAnimalsList.add(new DateStringRange("30/05", "26/06", "ardilla"));
        mayanAnimalsList.add(new DateStringRange("27/06", "25/07", "tortuga"));
        mayanAnimalsList.add(new DateStringRange("26/07", "22/08", "murcielago"));
        mayanAnimalsList.add(new DateStringRange("23/08", "19/09", "alacran"));
        mayanAnimalsList.add(new DateStringRange("20/09", "17/10", "venado"));
        mayanAnimalsList.add(new DateStringRange("18/10", "14/11", "lechuza"));
        mayanAnimalsList.add(new DateStringRange("15/11", "12/12", "pavoreal"));


        //  Buscamos el signo Maya  para la fecha de nacimiento pasada en la lista anterior

        index = 0;

        // Same fetch-then-test scan as the Chinese table, restarting from index 0.
        do {
            dateStringRange = mayanAnimalsList.get(index++);
        } while (!dateStringRange.isInRange(birthday.getTime()) && index < mayanAnimalsList.size());

        // Unlike the Chinese lookup there is no second test: should no row accept the birthday,
        // the loop ends on the last row and mayanSign becomes pavoreal.
        mayanSign = dateStringRange.sign;
    }


    /**
     * Returns the sign_co-ruler key chosen by the cascade; for example, a birthday on 1 Apr is
     * after 30 Mar 00:00 and gives aries_leo.
     */
    public String getSignPair() {
        return signPair;
    }

    /**
     * One of the four element names set together with the western sign; it is independent of the
     * Chinese element.
     */
    public String getElement() {
        return element;
    }

    /**
     * Western sign alone, without the decan part that getSignPair adds.
     */
    public String getSign() {
        return sign;
    }

    /**
     * Lowercase Spanish animal name, from the lunar-year table or from the 12-year fallback.
     */
    public String getChineseAnimal() {
        return chineseAnimal;
    }

    /**
     * Mayan sign from the day-month rows; with the rows as listed, a mid-August birthday in any
     * year falls in the murcielago row.
     */
    public String getMayanSign() {
        return mayanSign;
    }
}
