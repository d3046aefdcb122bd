// Stand-in for the UpdateHandler app-update checker: the store listing can't be reached here, so every check finds no newer version.
package androidmads.updatehandler.app;

import android.content.Context;

public class UpdateHandler {

    public static class Builder {

        public interface UpdateListener {
            void onUpdateFound(boolean isFound, String bundleData);
        }

        public interface UpdateClickListener {
            void onUpdateClick(boolean isFound, String data);
        }

        public interface UpdateCancelListener {
            void onCancelClick();
        }

        private UpdateListener updateListener;

        public Builder(Context context) {
        }

        public Builder setContent(String content) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setUpdateText(String updateText) {
            return this;
        }

        public Builder setCancelText(String cancelText) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return this;
        }

        public Builder showDefaultAlert(boolean show) {
            return this;
        }

        public Builder showWhatsNew(boolean show) {
            return this;
        }

        public Builder setCheckerCount(int count) {
            return this;
        }

        public Builder setOnUpdateFoundLister(UpdateListener listener) {
            this.updateListener = listener;
            return this;
        }

        // No update is ever found, so the update and cancel buttons never show.
        public Builder setOnUpdateClickLister(UpdateClickListener listener) {
            return this;
        }

        public Builder setOnCancelClickLister(UpdateCancelListener listener) {
            return this;
        }

        public void build() {
            if (updateListener != null) {
                // Called at once inside build(), on the caller's thread, always with false and an
                // empty string. The setters above keep nothing, whereas the library looks up the
                // store listing and can show an update dialog.
                updateListener.onUpdateFound(false, "");
            }
        }
    }
}
