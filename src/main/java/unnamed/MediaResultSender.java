/*
 * Turns a value into MediaBrowser.MediaItem results for a MediaBrowserService.Result. A list of
 * Parcels becomes a list of items, a single Parcel becomes one item, and anything else, including
 * null, sends null.
 */
package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Parcel;
import android.service.media.MediaBrowserService;

import java.util.ArrayList;
import java.util.List;

public class MediaResultSender<T> {

  public MediaBrowserService.Result result;

  public MediaResultSender(MediaBrowserService.Result result) {
    this.result = result;
  }

  public void sendResult(T value) {
    if (value instanceof List) {

      List<Parcel> items = (List<Parcel>) value;
      List<MediaBrowser.MediaItem> results = null;
      if (items != null) {
        results = new ArrayList<>();
        for (Parcel item : items) {
          // Rewinds each parcel to position 0 before reading it, then recycles it, so callers must
          // not use the parcels after sendResult.
          item.setDataPosition(0);
          results.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(item));
          item.recycle();
        }
      }

      result.sendResult(results);
    } else if (value instanceof Parcel) {
      Parcel item = (Parcel) value;
      item.setDataPosition(0);
      result.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(item));
      item.recycle();
    } else {
      result.sendResult(null);
    }
  }
}
