// Stand-in for the protobuf Internal class shaded into Play services measurement (not served).
package com.google.android.gms.internal.measurement;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class zzkf {
    public static final Charset a = StandardCharsets.UTF_8;
}
