// Stand-in for Google Play Billing's QueryProductDetailsParams (outside code, not shipped with this
// SDK): only the product entries of a details query.
package com.android.billingclient.api;

public final class QueryProductDetailsParams {
    public static final class Product {
        private String productId;
        private String productType;

        public String getProductId() {
            return productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final Product product = new Product();

            public Builder setProductId(String productId) {
                product.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                product.productType = productType;
                return this;
            }

            public Product build() {
                return product;
            }
        }
    }
}
