package com.ixranix.utils.review;

/**
 * Receives the button pressed on the feedback dialog.
 */
public interface ReviewResultListener {

    /**
     * Called when the user clicks a button of the feedback dialog
     * shown after a negative answer.
     *
     * @param which the clicked button
     */
    void onReviewResult(int which);
}
