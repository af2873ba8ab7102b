package com.jaltalor.xuewangketang.base
