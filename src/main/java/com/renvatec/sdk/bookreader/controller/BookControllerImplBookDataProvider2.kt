package com.renvatec.sdk.bookreader.controller
