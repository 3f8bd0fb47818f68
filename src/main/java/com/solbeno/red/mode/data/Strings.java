/*
 * Holds a large set of display texts and a few other values as public String fields, each with a
 * matching getter and setter that read or write the field directly. No field has an initializer,
 * so each one starts null and its getter returns null until a setter or a direct field write
 * supplies a value. Setters store what they are given without checks, so null and empty strings
 * are kept exactly as passed. The fields are neither volatile nor guarded by locks, so a value
 * written on one thread is not guaranteed to be visible on another without outside
 * synchronization.
 */
package com.solbeno.red.mode.data;

public class Strings {
    /**
     * host sits among the text fields but is read and written the same way. Nothing in this class
     * checks its form.
     */
    public String host;
    public String back_text;
    public String cache;
    public String count_down;

    /**
     * Each download text is a separate field, so setting one never fills in another, and any unset
     * one stays null.
     */
    public String download_tips;
    public String download_tips_now;
    public String download_install;
    public String download_open;
    public String download_continue;
    public String download_now;

    /**
     * download_reday and download_vail are spelled this way in both the field and its accessors,
     * so any code that reaches them by name must use the spelling as written.
     */
    public String download_ing;
    public String download_look;
    public String download_reday;
    public String download_checked;
    public String download_error;
    public String download_vail;

    /**
     * These are returned exactly as stored, so an empty string given to the setter comes back
     * empty rather than null.
     */
    public String app_text_people;
    public String app_text_update;

    /**
     * version is held as text. Nothing here parses or compares it, so any ordering of versions is
     * left to the caller.
     */
    public String version;
    public String tips_permission;
    public String submit_permission;
    public String submit_open;

    /**
     * These texts have no fallback, so code that reads them before they are set gets null.
     */
    public String text_loading;
    public String text_tips;
    public String text_make;
    public String text_changed;

    /**
     * load_ing and data_loading_tips are separate fields, and setting one leaves the other
     * unchanged.
     */
    public String data_empty;
    public String data_loading_tips;
    public String load_ing;
    public String load_error;
    public String text_empty;

    /**
     * Both position texts are read and written on their own. Neither setter touches the other
     * field.
     */
    public String position_tips;
    public String position_progress;

    /**
     * The accessors for book_all_chapter_unlocker, book_chapter_more and unlocker_more_chapter sit
     * near the end of the class, away from these fields.
     */
    public String book_unlocker;
    public String book_all_chapter_unlocker;
    public String book_follow_empty;
    public String book_empty;
    public String book_follow;
    public String book_progress;
    public String book_back_chapter;
    public String book_chapter_more;
    public String unlocker_more_chapter;

    /**
     * The cartoon and book next-chapter texts are separate fields, so each kind gets its own value
     * and must be set on its own.
     */
    public String cartoon_next_chapter;
    public String book_next_chapter;
    public String book_all;
    public String book_num;
    public String book_copyright;
    public String cartoon_all;
    public String book_chapter_continue;
    public String book_chapter_empty;

    /**
     * Texts grouped under details_ have their accessors together in the middle of the class, in
     * the same order as declared here.
     */
    public String details_chapter;
    public String details_chapter_list;
    public String details_commend;
    public String details_look;
    public String details_like;
    /**
     * book_like_false and book_like_true are two fields rather than one toggled value. A caller
     * picks between them, and each must be set separately.
     */
    public String book_like_false;
    public String book_like_true;
    public String app_details_tips;
    public String app_details_title;

    /**
     * recommend_book_format is stored as plain text like the rest. This class performs no
     * formatting with it.
     */
    public String recommend_title;
    public String recommend_book_format;
    public String recommend_book_tips;
    public String follow;
    /**
     * requst_recommend keeps this spelling in its getter and setter as well.
     */
    public String requst_recommend;

    /**
     * The task steps are three fixed fields rather than a list, so adding another step needs a new
     * field and a new accessor pair.
     */
    public String task_title;
    public String task_tips;
    public String task_tips2;
    public String task_step_title;
    public String task_step1;
    public String task_step2;
    public String task_step3;
    public String task_goto;
    public String task_success;
    public String task_finish;
    public String task_error;

    /**
     * vip_requst keeps this spelling in its accessors, matching requst_recommend.
     */
    public String vip_loading;
    public String vip_requst;
    public String vip_error;

    /**
     * Each ad_unknown_ text is independent. ad_unknown_error and ad_unknown_try have their
     * accessors further down, apart from the others in this group.
     */
    public String ad_unknown_ad;
    public String ad_unknown_type;
    public String ad_unknown_context;
    public String ad_unknown_appid;
    public String ad_unknown_success;
    public String ad_unknown_error;
    public String ad_unknown_source;
    public String ad_unknown_config;
    public String ad_unknown_postid;
    public String ad_unknown_loading;
    public String ad_video_forbidden;
    public String ad_unknown_try;

    /**
     * The accessors for these three appear together late in the class, after the vip and
     * ad_unknown_error accessors.
     */
    public String ad_play_error;
    public String ad_init_error;
    public String ad_close;

    /**
     * Like recommend_book_format, this is held as plain text with no formatting applied here.
     */
    public String look_video_format;

    /**
     * The two locker texts have their accessors near the end of the class, each reading or writing
     * only its own field.
     */
    public String locker_read;
    public String locker_continue;

    /**
     * Returns the stored reference itself. String is immutable, so the held value cannot be
     * altered through it; only setHost or a field write replaces it.
     */
    public String getHost() {
        return host;
    }

    /**
     * Overwrites any earlier value outright. No previous value is kept, so the last write wins.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public String getBack_text() {
        return back_text;
    }

    public void setBack_text(String back_text) {
        this.back_text = back_text;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public String getCount_down() {
        return count_down;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    /**
     * Returns null until a value is set, since download_tips has no initializer.
     */
    public String getDownload_tips() {
        return download_tips;
    }

    public void setDownload_tips(String download_tips) {
        this.download_tips = download_tips;
    }

    public String getDownload_tips_now() {
        return download_tips_now;
    }

    public void setDownload_tips_now(String download_tips_now) {
        this.download_tips_now = download_tips_now;
    }

    public String getDownload_install() {
        return download_install;
    }

    public void setDownload_install(String download_install) {
        this.download_install = download_install;
    }

    public String getDownload_open() {
        return download_open;
    }

    public void setDownload_open(String download_open) {
        this.download_open = download_open;
    }

    public String getDownload_continue() {
        return download_continue;
    }

    public void setDownload_continue(String download_continue) {
        this.download_continue = download_continue;
    }

    public String getDownload_now() {
        return download_now;
    }

    public void setDownload_now(String download_now) {
        this.download_now = download_now;
    }

    public String getDownload_ing() {
        return download_ing;
    }

    public void setDownload_ing(String download_ing) {
        this.download_ing = download_ing;
    }

    public String getDownload_look() {
        return download_look;
    }

    public void setDownload_look(String download_look) {
        this.download_look = download_look;
    }

    public String getDownload_reday() {
        return download_reday;
    }

    public void setDownload_reday(String download_reday) {
        this.download_reday = download_reday;
    }

    public String getDownload_checked() {
        return download_checked;
    }

    public void setDownload_checked(String download_checked) {
        this.download_checked = download_checked;
    }

    public String getDownload_error() {
        return download_error;
    }

    public void setDownload_error(String download_error) {
        this.download_error = download_error;
    }

    public String getDownload_vail() {
        return download_vail;
    }

    public void setDownload_vail(String download_vail) {
        this.download_vail = download_vail;
    }

    public String getApp_text_people() {
        return app_text_people;
    }

    public void setApp_text_people(String app_text_people) {
        this.app_text_people = app_text_people;
    }

    public String getApp_text_update() {
        return app_text_update;
    }

    public void setApp_text_update(String app_text_update) {
        this.app_text_update = app_text_update;
    }

    /**
     * Returns the version text unchanged. A null result means it was never set or was set to null.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTips_permission() {
        return tips_permission;
    }

    public void setTips_permission(String tips_permission) {
        this.tips_permission = tips_permission;
    }

    public String getSubmit_permission() {
        return submit_permission;
    }

    public void setSubmit_permission(String submit_permission) {
        this.submit_permission = submit_permission;
    }

    public String getSubmit_open() {
        return submit_open;
    }

    public void setSubmit_open(String submit_open) {
        this.submit_open = submit_open;
    }

    public String getText_loading() {
        return text_loading;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    public String getText_tips() {
        return text_tips;
    }

    public void setText_tips(String text_tips) {
        this.text_tips = text_tips;
    }

    public String getText_make() {
        return text_make;
    }

    public void setText_make(String text_make) {
        this.text_make = text_make;
    }

    public String getText_changed() {
        return text_changed;
    }

    public void setText_changed(String text_changed) {
        this.text_changed = text_changed;
    }

    public String getData_empty() {
        return data_empty;
    }

    public void setData_empty(String data_empty) {
        this.data_empty = data_empty;
    }

    public String getData_loading_tips() {
        return data_loading_tips;
    }

    public void setData_loading_tips(String data_loading_tips) {
        this.data_loading_tips = data_loading_tips;
    }

    public String getLoad_ing() {
        return load_ing;
    }

    public void setLoad_ing(String load_ing) {
        this.load_ing = load_ing;
    }

    public String getLoad_error() {
        return load_error;
    }

    public void setLoad_error(String load_error) {
        this.load_error = load_error;
    }

    public String getText_empty() {
        return text_empty;
    }

    public void setText_empty(String text_empty) {
        this.text_empty = text_empty;
    }

    public String getPosition_tips() {
        return position_tips;
    }

    public void setPosition_tips(String position_tips) {
        this.position_tips = position_tips;
    }

    public String getPosition_progress() {
        return position_progress;
    }

    public void setPosition_progress(String position_progress) {
        this.position_progress = position_progress;
    }

    public String getBook_unlocker() {
        return book_unlocker;
    }

    public void setBook_unlocker(String book_unlocker) {
        this.book_unlocker = book_unlocker;
    }

    public String getBook_follow_empty() {
        return book_follow_empty;
    }

    public void setBook_follow_empty(String book_follow_empty) {
        this.book_follow_empty = book_follow_empty;
    }

    public String getBook_empty() {
        return book_empty;
    }

    public void setBook_empty(String book_empty) {
        this.book_empty = book_empty;
    }

    public String getBook_follow() {
        return book_follow;
    }

    public void setBook_follow(String book_follow) {
        this.book_follow = book_follow;
    }

    public String getBook_progress() {
        return book_progress;
    }

    public void setBook_progress(String book_progress) {
        this.book_progress = book_progress;
    }

    public String getBook_back_chapter() {
        return book_back_chapter;
    }

    public void setBook_back_chapter(String book_back_chapter) {
        this.book_back_chapter = book_back_chapter;
    }

    public String getCartoon_next_chapter() {
        return cartoon_next_chapter;
    }

    public void setCartoon_next_chapter(String cartoon_next_chapter) {
        this.cartoon_next_chapter = cartoon_next_chapter;
    }

    public String getBook_next_chapter() {
        return book_next_chapter;
    }

    public void setBook_next_chapter(String book_next_chapter) {
        this.book_next_chapter = book_next_chapter;
    }

    public String getBook_all() {
        return book_all;
    }

    public void setBook_all(String book_all) {
        this.book_all = book_all;
    }

    public String getBook_num() {
        return book_num;
    }

    public void setBook_num(String book_num) {
        this.book_num = book_num;
    }

    public String getCartoon_all() {
        return cartoon_all;
    }

    public void setCartoon_all(String cartoon_all) {
        this.cartoon_all = cartoon_all;
    }

    public String getDetails_chapter() {
        return details_chapter;
    }

    public void setDetails_chapter(String details_chapter) {
        this.details_chapter = details_chapter;
    }

    public String getDetails_chapter_list() {
        return details_chapter_list;
    }

    public void setDetails_chapter_list(String details_chapter_list) {
        this.details_chapter_list = details_chapter_list;
    }

    public String getDetails_commend() {
        return details_commend;
    }

    public void setDetails_commend(String details_commend) {
        this.details_commend = details_commend;
    }

    public String getDetails_look() {
        return details_look;
    }

    public void setDetails_look(String details_look) {
        this.details_look = details_look;
    }

    public String getDetails_like() {
        return details_like;
    }

    public void setDetails_like(String details_like) {
        this.details_like = details_like;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public void setAd_unknown_ad(String ad_unknown_ad) {
        this.ad_unknown_ad = ad_unknown_ad;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public void setAd_unknown_type(String ad_unknown_type) {
        this.ad_unknown_type = ad_unknown_type;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public void setAd_unknown_context(String ad_unknown_context) {
        this.ad_unknown_context = ad_unknown_context;
    }

    /**
     * ad_unknown_appid is plain text here, and no check is made that it is non-empty.
     */
    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public void setAd_unknown_appid(String ad_unknown_appid) {
        this.ad_unknown_appid = ad_unknown_appid;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public void setAd_unknown_success(String ad_unknown_success) {
        this.ad_unknown_success = ad_unknown_success;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public void setAd_unknown_source(String ad_unknown_source) {
        this.ad_unknown_source = ad_unknown_source;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public void setAd_unknown_config(String ad_unknown_config) {
        this.ad_unknown_config = ad_unknown_config;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public void setAd_unknown_postid(String ad_unknown_postid) {
        this.ad_unknown_postid = ad_unknown_postid;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public void setAd_unknown_loading(String ad_unknown_loading) {
        this.ad_unknown_loading = ad_unknown_loading;
    }

    public String getAd_video_forbidden() {
        return ad_video_forbidden;
    }

    public void setAd_video_forbidden(String ad_video_forbidden) {
        this.ad_video_forbidden = ad_video_forbidden;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getRecommend_book_format() {
        return recommend_book_format;
    }

    public void setRecommend_book_format(String recommend_book_format) {
        this.recommend_book_format = recommend_book_format;
    }

    public String getRecommend_book_tips() {
        return recommend_book_tips;
    }

    public void setRecommend_book_tips(String recommend_book_tips) {
        this.recommend_book_tips = recommend_book_tips;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_tips() {
        return task_tips;
    }

    public void setTask_tips(String task_tips) {
        this.task_tips = task_tips;
    }

    public String getTask_tips2() {
        return task_tips2;
    }

    public void setTask_tips2(String task_tips2) {
        this.task_tips2 = task_tips2;
    }

    public String getTask_step_title() {
        return task_step_title;
    }

    public void setTask_step_title(String task_step_title) {
        this.task_step_title = task_step_title;
    }

    public String getTask_step1() {
        return task_step1;
    }

    public void setTask_step1(String task_step1) {
        this.task_step1 = task_step1;
    }

    public String getTask_step2() {
        return task_step2;
    }

    public void setTask_step2(String task_step2) {
        this.task_step2 = task_step2;
    }

    public String getTask_step3() {
        return task_step3;
    }

    public void setTask_step3(String task_step3) {
        this.task_step3 = task_step3;
    }

    public String getTask_goto() {
        return task_goto;
    }

    public void setTask_goto(String task_goto) {
        this.task_goto = task_goto;
    }

    public String getTask_success() {
        return task_success;
    }

    public void setTask_success(String task_success) {
        this.task_success = task_success;
    }

    public String getTask_finish() {
        return task_finish;
    }

    public void setTask_finish(String task_finish) {
        this.task_finish = task_finish;
    }

    public String getTask_error() {
        return task_error;
    }

    public void setTask_error(String task_error) {
        this.task_error = task_error;
    }

    public String getVip_loading() {
        return vip_loading;
    }

    public void setVip_loading(String vip_loading) {
        this.vip_loading = vip_loading;
    }

    public String getVip_requst() {
        return vip_requst;
    }

    public void setVip_requst(String vip_requst) {
        this.vip_requst = vip_requst;
    }

    public String getVip_error() {
        return vip_error;
    }

    public void setVip_error(String vip_error) {
        this.vip_error = vip_error;
    }

    /**
     * The ad_unknown_error accessors sit here, apart from the rest of the ad_unknown_ group.
     */
    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public void setAd_unknown_error(String ad_unknown_error) {
        this.ad_unknown_error = ad_unknown_error;
    }

    public String getBook_copyright() {
        return book_copyright;
    }

    public void setBook_copyright(String book_copyright) {
        this.book_copyright = book_copyright;
    }

    public String getBook_like_false() {
        return book_like_false;
    }

    public void setBook_like_false(String book_like_false) {
        this.book_like_false = book_like_false;
    }

    public String getBook_like_true() {
        return book_like_true;
    }

    public void setBook_like_true(String book_like_true) {
        this.book_like_true = book_like_true;
    }

    public String getAd_play_error() {
        return ad_play_error;
    }

    public void setAd_play_error(String ad_play_error) {
        this.ad_play_error = ad_play_error;
    }

    public String getAd_init_error() {
        return ad_init_error;
    }

    public void setAd_init_error(String ad_init_error) {
        this.ad_init_error = ad_init_error;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public void setAd_unknown_try(String ad_unknown_try) {
        this.ad_unknown_try = ad_unknown_try;
    }

    public String getAd_close() {
        return ad_close;
    }

    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public String getBook_chapter_continue() {
        return book_chapter_continue;
    }

    public void setBook_chapter_continue(String book_chapter_continue) {
        this.book_chapter_continue = book_chapter_continue;
    }

    public String getBook_chapter_empty() {
        return book_chapter_empty;
    }

    public void setBook_chapter_empty(String book_chapter_empty) {
        this.book_chapter_empty = book_chapter_empty;
    }

    public String getRequst_recommend() {
        return requst_recommend;
    }

    public void setRequst_recommend(String requst_recommend) {
        this.requst_recommend = requst_recommend;
    }

    /**
     * Returns the text as stored. Any placeholder in it is left untouched, since no formatting
     * happens here.
     */
    public String getLook_video_format() {
        return look_video_format;
    }

    public void setLook_video_format(String look_video_format) {
        this.look_video_format = look_video_format;
    }

    public String getBook_chapter_more() {
        return book_chapter_more;
    }

    public void setBook_chapter_more(String book_chapter_more) {
        this.book_chapter_more = book_chapter_more;
    }

    public String getUnlocker_more_chapter() {
        return unlocker_more_chapter;
    }

    public void setUnlocker_more_chapter(String unlocker_more_chapter) {
        this.unlocker_more_chapter = unlocker_more_chapter;
    }

    /**
     * These accessors belong to a field declared next to book_unlocker near the top of the class.
     */
    public String getBook_all_chapter_unlocker() {
        return book_all_chapter_unlocker;
    }

    public void setBook_all_chapter_unlocker(String book_all_chapter_unlocker) {
        this.book_all_chapter_unlocker = book_all_chapter_unlocker;
    }

    public String getLocker_read() {
        return locker_read;
    }

    public void setLocker_read(String locker_read) {
        this.locker_read = locker_read;
    }

    public String getLocker_continue() {
        return locker_continue;
    }

    public void setLocker_continue(String locker_continue) {
        this.locker_continue = locker_continue;
    }

    public String getApp_details_tips() {
        return app_details_tips;
    }

    public void setApp_details_tips(String app_details_tips) {
        this.app_details_tips = app_details_tips;
    }

    public String getApp_details_title() {
        return app_details_title;
    }

    /**
     * Replaces the previous title outright. Passing null clears it, and a later
     * getApp_details_title then returns null.
     */
    public void setApp_details_title(String app_details_title) {
        this.app_details_title = app_details_title;
    }
}
