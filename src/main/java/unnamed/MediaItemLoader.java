/*
 * Media browser callback that answers a single-item load by passing the parent id to its service
 * proxy, cast to MediaLoader, with the platform result wrapped in a MediaResultSender.
 */
package unnamed;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.service.media.MediaBrowserService;

// 实现MediaBrowserService的onLoadItem回调

public class MediaItemLoader extends MediaBrowserBase {
    public MediaItemLoader(Context context, MediaLoader mediaLoader){
        super(context, mediaLoader);
    }

    @Override
    public void onLoadItem(String parentId, MediaBrowserService.Result<MediaBrowser.MediaItem> result) {
       ((MediaLoader)this.serviceProxy).onLoadItem(parentId, new MediaResultSender<>(result));
    }
}
