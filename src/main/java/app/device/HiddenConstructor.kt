/*
 * Declares an empty class whose private constructor blocks outside instantiation.
 */
package app.device

class HiddenConstructor private constructor()
