// Stand-in for the unserved Durban library (own code, written from the app's calls): settings of the crop screen's
// controls. The stand-in crops without a screen, so the builder keeps nothing.
package com.yanzhenjie.durban;

public class Controller {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enable(boolean enable) {
            return this;
        }

        public Builder rotation(boolean rotation) {
            return this;
        }

        public Builder rotationTitle(boolean rotationTitle) {
            return this;
        }

        public Builder scale(boolean scale) {
            return this;
        }

        public Builder scaleTitle(boolean scaleTitle) {
            return this;
        }

        public Controller build() {
            return new Controller();
        }
    }
}
