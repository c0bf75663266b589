package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * Result of publishing a thread; only the status and info are carried.
 */
public class PostResponseEntity extends LBaseEntity {
}
