package com.ixranix.utils.review;

/**
 * Receives the button pressed on the rate dialog.
 */
public interface ReviewDismissListener {

    /**
     * Called when the user clicks a button of the rating dialog.
     *
     * @param which the clicked button
     */
    void onReviewClosed(int which);
}
