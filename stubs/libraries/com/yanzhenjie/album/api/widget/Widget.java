// Stand-in for the unserved Album library (own code, written from the app's calls): the chooser's style settings.
// The stand-in chooser is not styled, so the builders keep nothing.
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {
    public static Builder newDarkBuilder(Context context) {
        return new Builder();
    }

    /**
     * Unlike the Album library's Widget.Builder, which records the title, bar colours and
     * selectors for its screens to use, each setter here drops its arguments and build() returns a
     * bare Widget.
     */
    public static class Builder {
        public Builder title(String title) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder toolBarColor(int color) {
            return this;
        }

        public Builder navigationBarColor(int color) {
            return this;
        }

        public Builder mediaItemCheckSelector(int normalColor, int highLightColor) {
            return this;
        }

        public Builder bucketItemCheckSelector(int normalColor, int highLightColor) {
            return this;
        }

        public Builder buttonStyle(ButtonStyle buttonStyle) {
            return this;
        }

        public Widget build() {
            return new Widget();
        }
    }

    public static class ButtonStyle {
        public static Builder newLightBuilder(Context context) {
            return new Builder();
        }

        public static class Builder {
            public Builder setButtonSelector(int normalColor, int highLightColor) {
                return this;
            }

            public ButtonStyle build() {
                return new ButtonStyle();
            }
        }
    }
}
