/*
 * Adds the status code and info message that all response beans share, kept apart from each
 * subclass's own payload fields.
 */
package com.ralnolor.home.model.bean;

public abstract class LBaseBean extends BaseBean {
    private int _status;
    private String _info;

    public int get_status() {
        return _status;
    }

    public void set_status(int _status) {
        this._status = _status;
    }

    public String get_info() {
        return _info;
    }

    public void set_info(String _info) {
        this._info = _info;
    }
}
