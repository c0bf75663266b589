package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * Result of the thread images request; only the status and info are carried.
 */
public class PostImagesResponseEntity extends LBaseEntity {
}
