package unnamed;

import android.content.Context;

/**
 * Turns a recorded page start into a page event with its duration and referrer, then sends it.
 */
public final class PageResumeTask implements Runnable
{
    public final String pageId;
    public final Context context;
    public final PageInfo pageInfo;

    public PageResumeTask(final Context context, final String pageId, final PageInfo pageInfo)
    {
        this.context = context;
        this.pageId = pageId;
        this.pageInfo = pageInfo;
    }

    @Override
    public final void run()
    {
        try
        {
            AnalyticsTracker.ensureInit(this.context);
            Long start = null;

            // Find Starttime for this PageID
            synchronized (AnalyticsTracker.pendingStarts)
            {
                // Removing the start entry makes each start count once; a second run for the same
                // page finds nothing and only logs.
                start = AnalyticsTracker.pendingStarts.remove(this.pageId);
            }

            // Start time found
            if (start != null)
            {
                // Calculate Duration
                Long duration = (System.currentTimeMillis() - start) / 1000;

                // Is Duration too short?
                if (duration.longValue() <= 0)
                    duration = Long.valueOf(1);

                // Set referring page id
                String referrer = AnalyticsTracker.lastPage;

                // Is referring page the same as this page?
                if (referrer != null && referrer.equals(pageId))
                {
                    // A repeat of the same page is recorded with "-" as its referrer rather than
                    // itself.
                    referrer = "-";
                }

                // Create event
                final PageEvent event = new PageEvent(context, referrer, pageId, AnalyticsTracker.getSessionInfo(context, false, pageInfo), duration, this.pageInfo);

                // Do pageID's match? If not, nesting is wrong.
                if (!pageId.equals(AnalyticsTracker.currentPage))
                    AnalyticsTracker.logger.i("Invalid invocation since previous onResume on diff page.");

                // Send everything
                new EventSender(event).send();

                // Update page references
                AnalyticsTracker.lastPage = pageId;
            } else
            {
                AnalyticsTracker.logger.d(new StringBuilder().append("Starttime for PageID:").append(pageId) // Start time not found
                        .append(" not found, lost onResume()?").toString());
            }
        } catch (final Throwable t)
        {
            AnalyticsTracker.logger.e(t);
            AnalyticsTracker.reportError(context, t);
        }
    }


}
