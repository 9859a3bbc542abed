package com.quaritor.learn.violin.model.repository
