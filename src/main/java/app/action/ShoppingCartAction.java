/*
 * Opens the shopping cart for a product carried in the link: create decodes the shoppingcart
 * parameter from Base64, decrypts it with SignUtils and parses the JSON into a Product, and
 * execute opens the cart only when all of that succeeded.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;

import utils.SignUtils;
import com.dalretec.modellib.data.model.Product;
import router.PageRouter;

/**
 * <pre>
 * 跳转到购物车的Action
 */
public class ShoppingCartAction extends BaseAction {
    public Product product;

    public ShoppingCartAction(Activity activity, Product product) {
        super(activity);
        this.product = product;
    }

    public static ShoppingCartAction create(Activity activity, Uri uri) {
        String queryParameter = uri.getQueryParameter("shoppingcart");
        Product product = null;
        // Any exception in decoding, decrypting or parsing, including one from a missing
        // parameter, leaves product null, so execute then does nothing.
        try {
            String json = new String(Base64.decode(queryParameter, Base64.DEFAULT));
            json = SignUtils.decrypt(json);
            product = new com.google.gson.Gson().fromJson(json, Product.class);
        } catch (Exception e) {

        }
        return new ShoppingCartAction(activity, product);
    }

    @Override
    public void execute() {
        if (product == null) {
            return;
        }
        // 跳转代码
        PageRouter.openShoppingCart(activity, product);
    }

}
