package com.no.poly.artbook.relax.draw.color.util;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the colouring strip; PolyActivity sets its add duration.
 */
public class MyItemAnimator extends DefaultItemAnimator {
}
