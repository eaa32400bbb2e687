// Stand-in for the runtime-permission library's result action (the library is not served by any
// registry).
package com.no.poly.artbook.relax.draw.color.view;

public interface ResultCallback<T> {
    void onResult();
}
