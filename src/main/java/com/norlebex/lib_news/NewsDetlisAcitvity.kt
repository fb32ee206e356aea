package com.norlebex.lib_news

import com.norlebex.base.ui.WebPageActivity

/** A news article opened from the news page. */
class NewsDetlisAcitvity : WebPageActivity()
