/*
 * Bundles unrelated helpers with implementations of several externally defined interfaces. The
 * interface methods end a zzbvu session, destroy a zzcop, or build single-thread executors the
 * same way newSingleThreadExecutor does. The static helpers log Firebase Analytics events, choose
 * a channel implementation, size hash maps, interleave strings, wrap and unwrap Failure results,
 * and validate UTF-8 byte ranges. No instance state is kept, so calls need no particular order.
 */
package app.misc;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.internal.ads.zzbvu;
import com.google.android.gms.internal.ads.zzbvv;
import com.google.android.gms.internal.ads.zzcjv;
import com.google.android.gms.internal.ads.zzcop;
import com.google.android.gms.internal.ads.zzfwm;
import com.google.android.gms.internal.ads.zzgko;
import com.google.android.gms.internal.measurement.zzbu;
import com.google.firebase.analytics.FirebaseAnalytics;

import state.Failure;
import state.CallbackResult;

import channels.BaseChannel;
import channels.BufferedChannel;
import channels.BufferOverflow;
import channels.Channel;
import channels.ConflatedChannel;
import channels.RendezvousChannel;
import channels.UnlimitedChannel;

import base.ResultUtils;

import kotlin.jvm.functions.Function1;

import outcome.Outcomes;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import utf8.Utf8Utils;

public class AdsAnalyticsUtils implements zzcjv, zzfwm, zzgko, zzbu {

    public static AdsAnalyticsUtils sharedInstance = null;
    public static String tag;

    public AdsAnalyticsUtils() {
    }

    public AdsAnalyticsUtils(Object unused) {
    }

    @Override
    public void zza(Object obj) {
        // The cast to zzbvu comes before the log message and the cast to zzbvv comes after it. A
        // wrong argument type therefore throws ClassCastException on one side of the message or
        // the other.
        zzbvu session = (zzbvu) obj;
        zze.zza("Ending javascript session.");
        ((zzbvv) session).zzc();
    }

    @Override
    public void zza(Throwable throwable) {
    }

    @Override
    public void zzb(Object obj) {
        ((zzcop) obj).destroy();
    }

    @Override
    public ExecutorService zza(int i) {
        // The int is unused; this builds the same pool as newSingleThreadExecutor given
        // Executors.defaultThreadFactory().
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), Executors.defaultThreadFactory());
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    @Override
    public ExecutorService zzb(ThreadFactory factory, int i) {
        return newSingleThreadExecutor(factory);
    }

    public static void logSelectContent(Context context, String title, String contentID, String contentType) {
        // Any exception is printed and swallowed, including one from
        // FirebaseAnalytics.getInstance. The event is then simply not sent, and the caller never
        // sees an error; the other log methods follow the same pattern.
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentID);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logSearch(Context context, String term) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, term);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logShare(Context context, String title, String id) {
        try {
            String contentType = "";
            if (id.startsWith("https://youtu"))
                contentType = "video";
            else contentType = "entry";
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bit 1 of defaultsMask resets the capacity to 0, bit 2 resets the overflow policy to SUSPEND.
    public static Channel createChannel(int capacity, BufferOverflow onBufferOverflow, int defaultsMask) {
        // Defaults are applied before capacity is examined, so mask 3 always yields a
        // RendezvousChannel.
        if ((defaultsMask & 1) != 0) {
            capacity = 0;
        }
        if ((defaultsMask & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }
        BaseChannel channel;
        // -2 means the default buffer: Channel.Factory.defaultCapacity slots under SUSPEND,
        // otherwise one slot with the given policy.
        if (capacity == -2) {
            int size = 1;
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                size = Channel.Factory.defaultCapacity;
            }
            channel = new BufferedChannel<>(size, onBufferOverflow, null);
        } else if (capacity == -1) {
            // ConflatedChannel is built without a policy, so -1 accepts only SUSPEND.
            if (onBufferOverflow != BufferOverflow.SUSPEND) {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            }
            channel = new ConflatedChannel<>(null);
        } else if (capacity == 0) {
            // Zero capacity with SUSPEND gives a rendezvous channel; any other policy gets a
            // one-slot buffer with that policy.
            channel = onBufferOverflow == BufferOverflow.SUSPEND
                    ? new RendezvousChannel<>(null)
                    : new BufferedChannel<>(1, onBufferOverflow, null);
        } else if (capacity == Integer.MAX_VALUE) {
            channel = new UnlimitedChannel<>(null);
        } else {
            // Example: (1, DROP_OLDEST, 0) gives a ConflatedChannel. (1, DROP_OLDEST, 2) first
            // resets the policy to SUSPEND and gives BufferedChannel(1, SUSPEND).
            channel = capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST
                    ? new ConflatedChannel<>(null)
                    : new BufferedChannel<>(capacity, onBufferOverflow, null);
        }
        return channel;
    }

    // Initial hash map capacity that holds the expected number of entries without rehashing.
    public static final int mapCapacity(int expectedSize) {
        // Negative sizes are returned unchanged; sizes 0 to 2 just add one, so 2 gives 3.
        if (expectedSize >= 0) {
            if (expectedSize < 3) {
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                // Divides by 0.75, the default HashMap load factor, then adds one and truncates:
                // 12 gives 17 and 10 gives 14.
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    // Alternates the characters of both strings, starting with the first one.
    public static String interleave(String first, String second) {
        int difference = first.length() - second.length();
        // The first string must be as long as the second or exactly one longer; otherwise
        // IllegalArgumentException is thrown.
        if (difference < 0 || difference > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder builder = new StringBuilder(first.length() + second.length());
        // Example: ("ace", "bd") gives "abcde". The length check inside skips the missing partner
        // of the last character when the first string is longer.
        for (int index = 0; index < first.length(); index++) {
            builder.append(first.charAt(index));
            if (second.length() > index) {
                builder.append(second.charAt(index));
            }
        }
        return builder.toString();
    }

    public static final Object recoverResult(Object value) {
        // Unwraps the Failure that toState creates, turning it into Outcomes.createFailure of its
        // cause. Any other value, null included, passes through.
        return value instanceof Failure ? Outcomes.createFailure(((Failure) value).cause) : value;
    }

    public static final Map toSingletonMap(Map map) {
        // Keeps only the first entry in iteration order. An empty map makes next() throw
        // NoSuchElementException, and the returned map cannot be modified.
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        return Collections.singletonMap(entry.getKey(), entry.getValue());
    }

    public static final Object toState(Object result, Function1 onCancellation) {
        // An error found by ResultUtils.exceptionOf becomes a Failure. Otherwise the result is
        // wrapped with onCancellation in a CallbackResult, or returned as is when onCancellation
        // is null.
        Throwable error = ResultUtils.exceptionOf(result);
        if (error == null) {
            if (onCancellation != null) {
                result = new CallbackResult(result, onCancellation);
            }
        } else {
            result = new Failure(error);
        }
        return result;
    }

    public static int valueForOrdinal(int ordinal) {
        int[] values = {1, 2, 3, 4, 5, 6};
        // Returns ordinal + 1 for ordinals 0 to 5, so 3 gives 4; any other ordinal falls through
        // to 1.
        for (int index = 0; index < 6; index++) {
            int value = values[index];
            int valueOrdinal = value - 1;
            if (value == 0) {
                throw null;
            }
            if (valueOrdinal == ordinal) {
                return value;
            }
        }
        return 1;
    }

    public static final ExecutorService newSingleThreadExecutor(ThreadFactory factory) {
        // One thread takes tasks in order from an unbounded queue. It exits after 60 idle seconds,
        // and the factory makes a new thread for the next task. The unconfigurable wrapper stops
        // callers from resizing the pool.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), factory);
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }

    // Checks that bytes[index, limit) is well-formed UTF-8.
    public boolean isValidUtf8(byte[] bytes, int index, int limit) {
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        int state;
        while (index < limit) {
            int next = index + 1;
            // Thresholds are signed bytes: -65 is 0xBF, the highest continuation byte, -62 is
            // 0xC2, -32 is 0xE0 and -16 is 0xF0.
            state = bytes[index];
            // Only a complete four-byte sequence leaves this block by break. An ASCII byte skips
            // it, and every other path continues the loop or returns.
            multiByte: {
                if (state < 0) {
                    if (state >= -32) {
                        if (state < -16) {
                            // Three-byte sequence.
                            if (next >= limit - 1) {
                                // With fewer than two bytes after the lead,
                                // Utf8Utils.incompleteState judges the truncated tail, and it
                                // passes only if that returns 0.
                                state = Utf8Utils.incompleteState(bytes, next, limit);
                                return state == 0;
                            }
                            int third = next + 1;
                            byte second = bytes[next];
                            // After lead 0xE0 the second byte must be at least 0xA0, which rejects
                            // overlong forms. After 0xED it must be below 0xA0, which rejects
                            // surrogates.
                            if (second <= -65 && (state != -32 || second >= -96) && (state != -19 || second < -96)) {
                                index = third + 1;
                                if (bytes[third] <= -65) {
                                    continue;
                                }
                            }
                        } else {
                            // Four-byte sequence.
                            if (next >= limit - 2) {
                                state = Utf8Utils.incompleteState(bytes, next, limit);
                                return state == 0;
                            }
                            int third = next + 1;
                            int second = bytes[next];
                            if (second <= -65) {
                                // Adding 112 maps 0x80–0xBF to -16..47, and shifting the lead by
                                // 28 puts its low nibble on top. The sum shifted right by 30 is
                                // then zero only for valid pairs: F0 90 gives 0 and passes, F0 8F
                                // gives -1 and F4 90 gives 0x40000000, and leads from 0xF5 up all
                                // fail.
                                second += 112;
                                if (second + (state << 28) >> 30 == 0) {
                                    int fourth = third + 1;
                                    if (bytes[third] <= -65) {
                                        next = fourth + 1;
                                        if (bytes[fourth] <= -65) {
                                            break multiByte;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Two-byte sequence.
                        if (next >= limit) {
                            // Unlike the longer sequences, a two-byte lead at the end fails
                            // without consulting incompleteState.
                            return false;
                        }
                        // Leads below 0xC2 fail here; these include stray continuation bytes and
                        // the overlong 0xC0 and 0xC1.
                        if (state >= -62) {
                            index = next + 1;
                            if (bytes[next] <= -65) {
                                continue;
                            }
                        }
                    }
                    return false;
                }
            }
            // After a four-byte sequence, next already points past all four bytes.
            index = next;
        }
        return true;
    }
}
