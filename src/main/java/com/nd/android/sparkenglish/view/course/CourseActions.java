package com.nd.android.sparkenglish.view.course;

/**
 * A collection of course operations.
 *
 */
public interface CourseActions {

    /**
     * Buy the dictionary.
     * 
     * @param position
     *            position of the dictionary in the course list.
     */
    void buyDict(int position);

    /**
     * Download the dictionary.
     * 
     * @param position
     *            position of the dictionary in the course list.
     * @return 0 on success, otherwise an error code.
     */
    int downloadDict(int position);

    /**
     * Cancel download.
     * 
     * @param position
     *            position of the dictionary in the course list.
     * @return 0 indicates download is cancelled, otherwise a non-zero error
     *         code is returned.
     */
    int cancelDownload(int position);

    /**
     * Start to study this dictionary.
     * 
     * @param position
     *            position of the dictionary in the course list.
     */
    void studyDict(int position);

}
