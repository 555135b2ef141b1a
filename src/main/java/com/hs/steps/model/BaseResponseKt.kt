package com.hs.steps.model
