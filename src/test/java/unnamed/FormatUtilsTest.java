/*
 * Checks the FormatUtils helpers on fixed values. Currency is formatted by culture name: "en-US"
 * gives a dollar sign, thousands grouping and two decimals, and "en-GB" gives a pound sign. Dates
 * are written and parsed in year-month-day form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class FormatUtilsTest {

    @Test
    public void formatsCurrencyByCultureAndDatesAsIso() throws Exception {
        assertEquals("$1,234.50", FormatUtils.formatCurrency(1234.5, "en-US"));
        assertEquals("£7.00", FormatUtils.formatCurrency(7, "en-GB"));
        assertEquals("2017-03-09", FormatUtils.formatDate(new GregorianCalendar(2017, Calendar.MARCH, 9).getTime()));
        // GregorianCalendar months count from zero, hence Calendar.DECEMBER rather than 12; the
        // date built here is local midnight, so parseDate must return that exact instant.
        assertEquals(new GregorianCalendar(1990, Calendar.DECEMBER, 31).getTime(), FormatUtils.parseDate("1990-12-31"));
    }
}
