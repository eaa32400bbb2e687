/*
 * Receives the edge scrolls that TouchHandler's EdgeScrollTask issues, one method per direction.
 */
package com.no.poly.artbook.relax.draw.color.view;

public interface EdgeScrollListener {
    void onScrollLeft();

    void onScrollRight();

    void onScrollUp();

    void onScrollDown();
}
