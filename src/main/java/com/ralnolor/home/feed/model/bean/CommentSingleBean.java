package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.account.model.bean.UserBean;
import com.ralnolor.home.feed.ui.view.entity.CommentSingleEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * Text of one comment and its author, used for a comment and for the comment it quotes.
 */
public class CommentSingleBean extends LBaseBean {
    private long rid;
    private String text;
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    @Override
    public CommentSingleEntity toEntity() {
        CommentSingleEntity entity = new CommentSingleEntity();
        entity.setRid(rid);
        entity.setText(text);
        if (user != null) {
            entity.setUser(user.toEntity());
        }
        return entity;
    }
}
