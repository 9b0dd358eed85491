/*
 * Declares an empty package-private class with no fields or methods.
 */
package cc.pelbedor.kview.ui.themes;

class ThemeStub {

}
