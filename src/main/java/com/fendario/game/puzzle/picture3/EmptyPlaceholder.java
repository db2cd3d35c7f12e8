/*
 * Declares a class with no fields or methods.
 */
package com.fendario.game.puzzle.picture3;

public class EmptyPlaceholder {
}
