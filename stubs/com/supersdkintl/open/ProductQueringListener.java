/*
 * Stand-in for the game SDK's ProductQueringListener (a sign-in, billing and social service that is not part
 * of this project): the answer to doQueryProductList.
 */
package com.supersdkintl.open;

import java.util.List;

public interface ProductQueringListener {
    void onQueryFinished(List<ProductInfo> productInfos);
}
