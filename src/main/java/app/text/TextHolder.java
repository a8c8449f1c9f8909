/*
 * Declares a holder interface that specializes BaseHolder to String values.
 */
package app.text;

import base.BaseHolder;

public interface TextHolder extends BaseHolder<String> {

}
