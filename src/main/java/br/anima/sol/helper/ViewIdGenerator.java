/*
 * Hands out view ids that stay below the resource-id range. On API 17 and later it defers to
 * View.generateViewId; on older devices it uses its own atomic counter.
 */
package br.anima.sol.helper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Retries until compareAndSet succeeds, so concurrent callers each get a distinct
            // value. The value before the increment is returned, e.g. 1 then 2, and after
            // 0x00FFFFFF the counter goes back to 1.
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
