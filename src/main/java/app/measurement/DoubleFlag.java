/*
 * Defines the flag measurement.test.double_flag with a Double default and converts its raw string
 * values to Double.
 */
package app.measurement;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzhr;
import com.google.android.gms.internal.measurement.zzhu;

public final class DoubleFlag extends zzhu {
    public DoubleFlag(zzhr factory, Double defaultValue) {
        super(factory, "measurement.test.double_flag", defaultValue);
    }

    @Override
    public final Object a(Object rawValue) {
        try {
            return Double.valueOf(Double.parseDouble((String) rawValue));
        } catch (NumberFormatException unused) {
            String flagName = super.zzc();
            int length = String.valueOf(flagName).length();
            String text = (String) rawValue;
            // 27 is the 25-character prefix plus the 2-character separator, so the capacity
            // matches the final message length.
            StringBuilder sb = new StringBuilder(text.length() + (length + 27));
            sb.append("Invalid double value for ");
            sb.append(flagName);
            sb.append(": ");
            sb.append(text);
            Log.e("PhenotypeFlag", sb.toString());
            return null;
        }
    }
}
