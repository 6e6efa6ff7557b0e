package com.quasavan.friendcircle.model;

/**
 * A like about to be added; the view fills the agree itself once the server gives its id.
 */
public class FavortItem {
}
