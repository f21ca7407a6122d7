package com.liulishuo.russell
