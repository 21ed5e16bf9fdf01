package com.gartadex.word.activitys

/** 新版页面与旧版页面共用一个基类 */
typealias BaseActivity = com.gartadex.word.activity.BaseActivity
