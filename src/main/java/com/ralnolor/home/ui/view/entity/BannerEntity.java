/*
 * Holds a list of banner items alongside the status and info fields it inherits from LBaseEntity.
 */
package com.ralnolor.home.ui.view.entity;

import java.util.List;

public class BannerEntity extends LBaseEntity {
    private List<BannerItemEntity> banners;

    public List<BannerItemEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItemEntity> banners) {
        this.banners = banners;
    }
}
