/*
 * Holds one task's type, configured number and jump url as strings with plain accessors.
 */
package com.solbeno.red.main.entity;

public class ConfigTaskType {
    public String task_type;
    /**
     * A number kept as a string; a caller must parse it and handle null or non-numeric text.
     */
    public String config_num;
    public String jump_url;

    public String getConfig_num() {
        return config_num;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setConfig_num(String config_num) {
        this.config_num = config_num;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }
}
