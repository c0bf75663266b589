package com.ralnolor.home.ui.view.entity;

/**
 * Adds a status integer and an info string to BaseEntity. Every other entity class shown extends
 * it, so each carries both fields.
 */
public class LBaseEntity extends BaseEntity {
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
