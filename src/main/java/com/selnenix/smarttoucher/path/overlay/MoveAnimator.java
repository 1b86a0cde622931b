package com.selnenix.smarttoucher.path.overlay;

/**
 * Moves the owner's window from a start point toward an end point, advancing each axis by step
 * pixels per run and clamping it at its end offset. Each run saves the position, reports the
 * centre if the view was dragged, and updates the window. It then reposts itself through the
 * owner's handler until both coordinates arrive. The fields must hold start, end and step before
 * the first post.
 */
final class MoveAnimator implements Runnable {

    int startX, startY, endX, endY, step, progressX, progressY;
    final TouchSpotView owner;

    MoveAnimator(TouchSpotView touchSpotView) {
        owner = touchSpotView;
    }

    @Override
    public void run() {
        progressX += step;
        progressY += step;
        // The clamp compares magnitudes; for example, start 0, end 100 and step 30 give offsets
        // 30, 60, 90, then 100.
        if (Math.abs(progressX) >= Math.abs(endX - startX)) {
            progressX = endX - startX;
        }
        if (Math.abs(progressY) >= Math.abs(endY - startY)) {
            progressY = endY - startY;
        }

        int x = startX + progressX;
        int y = startY + progressY;
        owner.params.x = x;
        owner.params.y = y;
        owner.saveTrackPosition(owner.params.x, owner.params.y);

        if (owner.dragged && owner.scrollListener != null) {
            owner.scrollListener.onPositionChanged(owner.getCenterX(),
                    owner.getCenterY());
        }

        owner.windowManager.updateViewLayout(owner, owner.params);

        // Reposting stops only when both axes have reached their end.
        if (x != endX || y != endY) {
            owner.handler.post(owner.moveRunnable);
        }
    }
}
