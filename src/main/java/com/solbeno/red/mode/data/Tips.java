/*
 * Holds a flat set of string settings, each a public field that is also reachable through a plain
 * getter and setter pair. Nothing here parses, checks or derives a value: getters return the field
 * as stored and setters overwrite it, null included. Six fields start at "0" while the rest start
 * null, so a reader sees "0" for those until something sets them. Switches and delays are kept as
 * text, so any code that treats them as numbers or flags has to convert them itself and cope with
 * null or non-numeric input.
 */
package com.solbeno.red.mode.data;

public class Tips {
        /**
         * Text fields with no initializer start as null and stay null until a setter or a direct
         * assignment fills them.
         */
        public String normal;
        public String task;
        public String vip;
        public String app_deblocking;
        public String show_second;
        public String book_deblocking_recommend;
        public String book_chapter_all;
        public String book_chapter;
        public String cartoon_chapter_all;
        public String cartoon_chapter;
        public String book_back;

        /**
         * Starts as the string "0" rather than null, so a comparison such as "0".equals(offon)
         * gives a definite answer before any value is set.
         */
        public String offon = "0";

        public String offon_window = "0";

        /**
         * The three delay values default to "0" and are stored as text; a value of "3", for
         * example, stays the string "3" here and must be parsed by whoever reads it.
         */
        public String toast_app_delayed_close = "0";
        public String toast_vip_delayed_close = "0";
        public String toast_book_delayed_close = "0";
        /**
         * Unlike the delay values above, the four window texts have no default and read as null
         * until set.
         */
        public String toast_window_app;
        public String toast_window_vip;
        public String toast_window_book;
        public String toast_window_task;
        /**
         * The only window setting with a "0" default; the window texts above it start null.
         */
        public String toast_window_task_delayed = "0";



        /**
         * Getters hand back the stored reference unchanged, so a null field returns null and no
         * default is substituted on read.
         */
        public String getApp_deblocking() {
            return app_deblocking;
        }
        public String getBook_back() {
            return book_back;
        }

        public String getBook_chapter() {
            return book_chapter;
        }

        public String getBook_chapter_all() {
            return book_chapter_all;
        }

        public String getBook_deblocking_recommend() {
            return book_deblocking_recommend;
        }

        public String getCartoon_chapter() {
            return cartoon_chapter;
        }

        public String getCartoon_chapter_all() {
            return cartoon_chapter_all;
        }

        public String getNormal() {
            return normal;
        }

        public String getOffon() {
            return offon;
        }

        public String getOffon_window() {
            return offon_window;
        }

        public String getShow_second() {
            return show_second;
        }


        public String getTask() {
            return task;
        }

        public String getToast_app_delayed_close() {
            return toast_app_delayed_close;
        }

        public String getToast_book_delayed_close() {
            return toast_book_delayed_close;
        }

        public String getToast_vip_delayed_close() {
            return toast_vip_delayed_close;
        }

        public String getToast_window_app() {return toast_window_app;}
        public String getToast_window_book() {
            return toast_window_book;
        }

        public String getToast_window_task() {
            return toast_window_task;
        }

        public String getToast_window_task_delayed() {
            return toast_window_task_delayed;
        }

        public String getToast_window_vip() {
            return toast_window_vip;
        }

        public String getVip() {
            return vip;
        }


        /**
         * Setters store their argument as given, with no trimming, format check or null check.
         */
        public void setApp_deblocking(String app_deblocking) {
            this.app_deblocking = app_deblocking;
        }
        public void setBook_back(String book_back) {
            this.book_back = book_back;
        }
        public void setBook_chapter(String book_chapter) {
            this.book_chapter = book_chapter;
        }

        public void setBook_chapter_all(String book_chapter_all) {
            this.book_chapter_all = book_chapter_all;
        }
        public void setBook_deblocking_recommend(String book_deblocking_recommend) {
            this.book_deblocking_recommend = book_deblocking_recommend;
        }

        public void setCartoon_chapter(String cartoon_chapter) {
            this.cartoon_chapter = cartoon_chapter;
        }

        public void setCartoon_chapter_all(String cartoon_chapter_all) {
            this.cartoon_chapter_all = cartoon_chapter_all;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        /**
         * Passing null here replaces the "0" default, after which getOffon returns null; the same
         * holds for every setter of a field that starts at "0".
         */
        public void setOffon(String offon) {
            this.offon = offon;
        }
        public void setOffon_window(String offon_window) {
            this.offon_window = offon_window;
        }

        public void setShow_second(String show_second) {
            this.show_second = show_second;
        }

        public void setTask(String task) {
            this.task = task;
        }

        public void setToast_app_delayed_close(String toast_app_delayed_close) {
            this.toast_app_delayed_close = toast_app_delayed_close;
        }

        public void setToast_book_delayed_close(String toast_book_delayed_close) {
            this.toast_book_delayed_close = toast_book_delayed_close;
        }

        public void setToast_vip_delayed_close(String toast_vip_delayed_close) {
            this.toast_vip_delayed_close = toast_vip_delayed_close;
        }

        public void setToast_window_app(String toast_window_app) {this.toast_window_app = toast_window_app;}
        public void setToast_window_book(String toast_window_book) {
            this.toast_window_book = toast_window_book;
        }

        public void setToast_window_task(String toast_window_task) {
            this.toast_window_task = toast_window_task;
        }

        public void setToast_window_task_delayed(String toast_window_task_delayed) {
            this.toast_window_task_delayed = toast_window_task_delayed;
        }

        public void setToast_window_vip(String toast_window_vip) {
            this.toast_window_vip = toast_window_vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

}
