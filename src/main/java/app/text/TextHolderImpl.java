/*
 * Declares a class implementing TextHolder, with no members of its own.
 */
package app.text;

public class TextHolderImpl implements TextHolder {
}
