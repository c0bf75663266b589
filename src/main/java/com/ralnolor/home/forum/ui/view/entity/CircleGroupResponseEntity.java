/*
 * Wraps a list of circle group items and defines equality by the content of that list. Two
 * responses are equal when CommonUtil.listsEqual reports that their item lists match, and hashCode
 * is derived from the same list.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

public class CircleGroupResponseEntity extends LBaseEntity {
    private List<CircleGroupItemEntity> items;

    public List<CircleGroupItemEntity> getItems() {
        return items;
    }

    public void setItems(List<CircleGroupItemEntity> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(obj instanceof CircleGroupResponseEntity)) {
            return false;
        }
        CircleGroupResponseEntity response = (CircleGroupResponseEntity) obj;
        // The other response's list is passed first and this one's second.
        return CommonUtil.listsEqual(response.getItems(), getItems());
    }

    @Override
    public int hashCode() {
        // Matches equals: a missing list counts as an empty one, whose hash code is 1.
        return getItems() == null ? 1 : getItems().hashCode();
    }
}
