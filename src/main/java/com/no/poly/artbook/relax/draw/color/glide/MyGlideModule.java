package com.no.poly.artbook.relax.draw.color.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass; all behaviour comes from AppGlideModule. GeneratedAppGlideModuleImpl hands it to Glide.
 */
public class MyGlideModule extends AppGlideModule {

}
