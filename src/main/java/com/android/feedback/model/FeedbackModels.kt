package com.android.feedback.model
