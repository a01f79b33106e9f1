package com.lordavan.testhub

/** Download/install lifecycle phase. */
enum class DlPhase { DOWNLOADING, INSTALLING, FAILED }
