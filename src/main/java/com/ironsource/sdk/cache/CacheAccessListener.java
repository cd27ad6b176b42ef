/*
 * Wraps a load listener: each successful load goes to the wrapped listener, then the item's
 * metadata entry is stamped with the current time; failures are forwarded unchanged.
 */
package com.ironsource.sdk.cache;

import com.ironsource.sdk.loading.LoadListener;
import com.ironsource.sdk.model.LoadError;
import org.json.JSONObject;

public final class CacheAccessListener implements LoadListener {
    public LoadListener delegate;
    public CacheStore owner;

    public CacheAccessListener(CacheStore owner, LoadListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onLoaded(final CachedFile item) {
        // The delegate is notified before the timestamp write, so a failing metadata update never
        // blocks it.
        this.delegate.onLoaded(item);

        try {
            // Record when this file was last accessed
            JSONObject accessStamp = new JSONObject() {
                {
                    put("lastReferencedTime", System.currentTimeMillis());
                }
            };

            // Keyed by item name; any exception is printed and swallowed.
            this.owner.metadataStore.updateEntry(item.getName(), accessStamp);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public final void onFailed(CachedFile item, LoadError error) {
        this.delegate.onFailed(item, error);
    }
}
