// Stand-in for Google Play services (no registry serves it).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
