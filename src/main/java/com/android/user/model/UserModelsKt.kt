package com.android.user.model
