package com.tordaza.external.displaycrawler.internal.spy;

import java.util.ArrayList;

/**
 * Turns the window manager's list of root views into the list put in its place.
 */
public interface ListTransform {

    ArrayList apply(ArrayList input);
}
