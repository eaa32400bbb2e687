package com.no.poly.artbook.relax.draw.color.glide;

import com.no.poly.artbook.relax.draw.color.view.BaseGlideModule;

/**
 * Empty subclass; all behaviour comes from BaseGlideModule.
 */
public class MyGlideModule extends BaseGlideModule {

}
