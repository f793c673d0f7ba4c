package com.nd.android.sparkenglish.view.course;

/**
 * Used to add delayed task of content refreshing
 * 
 */
final class PendingAdapterRefresh implements Runnable {

    /**
     * Host download handler object.
     */
    private DownloadHandler holder;

    /**
     * Constructor.
     * 
     * @param holder
     *            the holder used to hold host download handler object.
     */
    PendingAdapterRefresh(final DownloadHandler holder) {
        this.holder = holder;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // holder.group is read when the task runs, not when it is posted, so the latest group is
        // redrawn.
        this.holder.course.adapter.updateItem(this.holder.group);
    }

}
